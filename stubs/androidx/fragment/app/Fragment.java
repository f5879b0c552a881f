// Stands in for androidx.fragment.app.Fragment, which AndPermission 2.0.0 names in overloads of
// with/hasPermissions; javac must see the type to pick the Activity and Context overloads.
package androidx.fragment.app;

public class Fragment {
}
