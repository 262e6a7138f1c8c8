package executors

import java.util.concurrent.Executor

/** Runs each callback directly on the calling thread. */
class SelectorExecutor(kind: Int) : Executor {
    override fun execute(command: Runnable) = command.run()
}
