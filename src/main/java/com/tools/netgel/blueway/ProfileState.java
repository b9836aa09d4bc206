/*
 * Maps the integer codes 0 to 3 to profile states and back; fromCode returns null for any other
 * code.
 */
package com.tools.netgel.blueway;

import java.util.HashMap;
import java.util.Map;

public enum ProfileState {
    DisabledNoForce(0),Enabled(1),Connected(2),DisabledForce(3);
    private int code;
    private static Map stateByCode = new HashMap<>();

    private ProfileState(int code){
        this.code = code;
    }

    static {
        for (ProfileState state : ProfileState.values()) {
            stateByCode.put(state.code, state);
        }
    }

    public static ProfileState fromCode(int code){
        return (ProfileState) stateByCode.get(code);
    }

    public int getCode(){
        return code;
    }
}
