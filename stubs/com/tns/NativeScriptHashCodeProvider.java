// Part of the NativeScript runtime stand-in (the real runtime is native V8): a proxy's way to the
// inherited hashCode and equals.
package com.tns;

public interface NativeScriptHashCodeProvider {
    int hashCode__super();

    boolean equals__super(Object other);
}
