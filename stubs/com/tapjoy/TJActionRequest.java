// Stand-in for the Tapjoy SDK's action request, which no registry serves. The stand-in's
// placements ask for no purchase or reward, so it has no members.
package com.tapjoy;

public class TJActionRequest {
}
