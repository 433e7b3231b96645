/*
 * Describes one page of a server result with its content and counts; the loaders treat getNumber
 * as a zero-based index, asking for page 0 first and then number plus one.
 */
package com.beltetec.czklibrary.mvp.load;

import java.util.List;

public interface Page<T> {
  List<T> getContent();

  int getTotalPages();

  boolean isLast();

  int getTotalElements();

  int getNumberOfElements();

  boolean isFirst();

  int getSize();

  int getNumber();

}
