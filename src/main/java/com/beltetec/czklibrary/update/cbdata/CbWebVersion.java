package com.beltetec.czklibrary.update.cbdata;

public class CbWebVersion {
}
