package landatro.red.security.impl.google
