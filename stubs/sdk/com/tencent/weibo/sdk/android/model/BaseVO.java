// Stand-in for the Tencent Weibo SDK: base of the value objects an answer can be parsed into.
package com.tencent.weibo.sdk.android.model;

import java.io.Serializable;

public class BaseVO implements Serializable {
}
