package Q2

/** The delegate of a CompositeDelegate made without one. Nothing in the code says more of it. */
class e_2(kind: Int)
