// Stand-in for the system weather service's request class (a vendor library that no registry serves).
package weatherrequest

/** A query for the weather; type 1 asks for the live weather of the current place. */
class WeatherRequest(val type: Int)
