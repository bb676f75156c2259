/*
 * Package-private class with no members, annotations or behavior shown.
 */
package com.bellador.kingeben.utils;

class App_ComponentTreeDeps {
}
