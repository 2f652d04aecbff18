/*
 * Package-private empty class; it has no fields, methods or behavior.
 */
package com.jaltetix.jaltetix.app;

class App_ComponentTreeDeps {
}
