// Stand-in for the Tapjoy SDK's error, which no registry serves. The stand-in's requests don't
// fail, so it has no members.
package com.tapjoy;

public class TJError {
}
