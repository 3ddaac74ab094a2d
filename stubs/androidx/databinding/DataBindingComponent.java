package androidx.databinding;

/**
 * Stands in for androidx.databinding.DataBindingComponent, which the data-binding compiler
 * generates; the app declares no binding adapters that need a component, so it is empty.
 */
public interface DataBindingComponent {
}
