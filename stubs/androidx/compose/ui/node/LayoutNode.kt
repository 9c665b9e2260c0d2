// Stand-in for Compose UI's LayoutNode: only its place order among its siblings.
package androidx.compose.ui.node

class LayoutNode(val placeOrder: Int)
