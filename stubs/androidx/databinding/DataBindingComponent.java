/*
 * Stand-in for the data-binding runtime's DataBindingComponent (the runtime is not served on
 * Maven Central): the generated component interface, with no adapters of its own.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
