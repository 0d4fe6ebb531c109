// Stand-in for androidx.databinding's runtime (not served here): the component type the bindings pass on.
package androidx.databinding;

public interface DataBindingComponent {
}
