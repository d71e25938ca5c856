package app.ui

/** A choice of a driver setting's dropdown: the [name] shown and the [value] stored. */
class DriverOption(var name: String = "", var value: String = "")
