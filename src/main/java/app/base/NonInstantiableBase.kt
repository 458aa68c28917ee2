/*
 * Abstract base whose protected constructor lets only subclasses create instances.
 */
package app.base

abstract class NonInstantiableBase protected constructor()
