package executors

import java.util.concurrent.Executor

/** Runs each callback directly on the calling thread. */
class DirectExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}
