package adapter

/** Marks a holder whose view only contains other views. */
interface ContainerHolder
