// Stand-in for the Xiaomi game-center SDK: the signed-in account handed to
// OnLoginProcessListener. The app reads nothing from it. Not the vendor's code.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
