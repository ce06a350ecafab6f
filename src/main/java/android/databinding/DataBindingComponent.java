package android.databinding;

/**
 * The app's binding component: the layouts use no instance binding adapters, so it declares no
 * getters (the data binding compiler generates this interface for each app).
 */
public interface DataBindingComponent {
}
