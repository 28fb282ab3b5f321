// Stand-in for an ML Kit internal (no served ML Kit has this name): a plain component.
package com.google.mlkit.common.sdkinternal;

public class j_2 {
}
