// Stand-in for the portal server's API: a licence request context.
package com.lanvebex.catjsystem.catjsylm;

public class CATLMContext {
}
