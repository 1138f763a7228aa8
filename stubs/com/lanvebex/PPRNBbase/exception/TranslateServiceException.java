// Stand-in for the portal server's API: the checked error of translate services.
package com.lanvebex.PPRNBbase.exception;

public class TranslateServiceException extends Exception {
}
