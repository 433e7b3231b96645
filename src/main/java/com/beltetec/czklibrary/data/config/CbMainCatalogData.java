package com.beltetec.czklibrary.data.config;

public class CbMainCatalogData {
}
