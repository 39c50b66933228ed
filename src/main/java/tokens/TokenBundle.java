/*
 * Immutable pairing of a token string with its scopes. The array reference is stored and returned
 * as given, so callers share the same array.
 */
package tokens;

public final class TokenBundle {
        private final String token;
        private final String[] scopes;

        public TokenBundle(String token, String[] scopes) {
            this.token = token;
            this.scopes = scopes;
        }

        public final String getToken() {
            return this.token;
        }

        public final String[] getScopes() {
            return this.scopes;
        }

    }
