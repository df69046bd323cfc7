// Plain stand-in for Tencent AVSDK (com.tencent.avsdk.control): the voice engine can't run here; the caller only holds a field of this type.
package com.tencent.avsdk.control;

public class QavsdkControl {
}
