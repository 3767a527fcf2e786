// Stand-in for the data binding base adapters mapper (androidx.databinding:databinding-adapters): it maps no layouts.
package androidx.databinding.library.baseAdapters;

public class DataBinderMapperImpl {
}
