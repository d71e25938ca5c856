package http

import okhttp3.Cookie

/**
 * Tells whether a stored cookie is the one [cookie] replaces: same name, domain and path. [kind] is the
 * variant of the first commit's merged predicate; its callers use 1, the only variant.
 */
class CookieMatcher(private val cookie: Cookie, private val kind: Int) : (Cookie) -> Boolean {
    override fun invoke(other: Cookie): Boolean =
        other.name == cookie.name && other.domain == cookie.domain && other.path == cookie.path
}
