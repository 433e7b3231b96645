package com.beltetec.czklibrary.data.cbentity;

public class CbCateChildren {
}
