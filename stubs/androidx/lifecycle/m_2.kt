// Stand-in for AndroidX Lifecycle's event enum (an AAR, not served as a jar).
package androidx.lifecycle

enum class m_2 { ON_PAUSE, ON_STOP }
