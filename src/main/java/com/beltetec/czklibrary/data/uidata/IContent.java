package com.beltetec.czklibrary.data.uidata;

public interface IContent {
}
