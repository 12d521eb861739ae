/*
 * Registers the app package's binding mapper with the merged mapper that data binding consults.
 */
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixravel.ringtone_ifon_x.DataBinderMapperImpl());
    }
}
