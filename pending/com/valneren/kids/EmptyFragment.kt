// Stand-in for EmptyFragment (src/main/java/com/valneren/kids/EmptyFragment.kt) until the SDK packages that it calls are in the build: an empty fragment.
package com.valneren.kids

import androidx.fragment.app.Fragment

class EmptyFragment : Fragment()
