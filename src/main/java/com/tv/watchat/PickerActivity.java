package com.tv.watchat;

public interface PickerActivity {
}
