// Written by hand as the data binding compiler would generate it: DataBindingUtil's mapper,
// merging the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fenlerio.zysj.DataBinderMapperImpl());
  }
}
