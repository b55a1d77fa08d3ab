package com.pelrovan.com.pelrovan.gen;

/*texts shown by the list*/
public class AdStrings {
    // shown over the picture of each ad
    public static final String caption = "\u062a\u0628\u0644\u06cc\u063a";
}
