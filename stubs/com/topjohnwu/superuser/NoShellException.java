// Stand-in for libsu's NoShellException (com.topjohnwu.superuser): thrown when no shell can be started.
// The Shell stand-in always starts one, so nothing throws it here.
package com.topjohnwu.superuser;

public class NoShellException extends RuntimeException {
}
