/*
 * Stand-in for Android-PickerView's IPickerViewData (the library is served by no registry): an item that
 * tells a picker the text it shows.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
