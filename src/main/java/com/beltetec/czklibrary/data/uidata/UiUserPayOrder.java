package com.beltetec.czklibrary.data.uidata;

public class UiUserPayOrder {
}
