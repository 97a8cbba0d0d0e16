/*
 * Calls the stored Lua privacy callback with "1", then releases the handle and resets it to 0, so
 * the same callback cannot run twice.
 */
package org.cocos2dx.lua.cmp;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class LuaPrivacyCallbackRunnable implements Runnable {
    @Override
    public void run() {
        if (CmpUtility.luaShowPrivacyOptionsFuncCallback != 0) {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(CmpUtility.luaShowPrivacyOptionsFuncCallback, "1");
            Cocos2dxLuaJavaBridge.releaseLuaFunction(CmpUtility.luaShowPrivacyOptionsFuncCallback);
            CmpUtility.luaShowPrivacyOptionsFuncCallback = 0;
        }
    }
}
