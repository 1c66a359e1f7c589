// Stand-in for the Tencent QQ SDK (com.tencent.tauth): an error a call answers with (the stand-in service never fails).
package com.tencent.tauth;

public class UiError {
}
