package com.teldenia.admodule;

// An app of the more-apps list (MoreappsActivity keeps its tiles as CustomRecyclerViewItem)
public class Apps {
}
