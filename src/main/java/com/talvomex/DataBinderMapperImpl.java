/*
 * Gives the data-binding runtime one child mapper: a one-element list that holds the library's
 * base-adapters mapper.
 */
package com.talvomex;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.AppBinderMapper {
  static {
    new SparseIntArray(0);
  }

  @Override
  public final List a() {
    ArrayList result = new ArrayList<androidx.databinding.AppBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
