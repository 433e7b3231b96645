package com.beltetec.czklibrary.data.author.list;

public class CbChapterListData {
}
