/*
 * Style with no settings of its own that only implements Measurable.
 */
package app.style

class DefaultStyle : Measurable
