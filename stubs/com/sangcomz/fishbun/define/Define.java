// Stand-in for the FishBun gallery picker (not served by any registry): the result's extra key.
package com.sangcomz.fishbun.define;

public class Define {
    // An ArrayList<String> of the picked images' Uri strings.
    public static final String INTENT_PATH = "intent_path";
}
