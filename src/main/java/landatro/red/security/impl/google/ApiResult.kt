/*
 * Declares ApiResult, a class with no members or constructor parameters.
 */
package landatro.red.security.impl.google

class ApiResult
