/*
 * Fills in the credential part of a token request: each strategy puts its grant type in the URL
 * query and the user name and secret in the form body that HttpTask.authenticate has already
 * seeded. The token variant reads the stored user and refresh token at setup time; the password
 * variant carries values given at construction.
 */
package be.dorvalix.mira.android.connection;

import be.dorvalix.mira.android.ISettings;

public interface Authentication {

    public void setup(UrlBuilder urlBuilder, BodyBuilder body) throws Exception;

    public static class UsernameTokenAuthentication implements Authentication {

        private ISettings settings;

        public UsernameTokenAuthentication(ISettings settings) {
            this.settings = settings;
        }

        @Override
        public void setup(UrlBuilder urlBuilder, BodyBuilder body) throws Exception {
            // A user or refresh token never stored is null, and URLEncoder.encode then throws,
            // failing the task.
            body.addEncodedParameter("username", this.settings.getUser());
            urlBuilder.addParameter("grant_type", "refreshtoken");
            body.addEncodedParameter("refreshtoken", this.settings.getRefreshToken());
        }
    }

    public static class UsernamePasswordAuthentication implements Authentication {

        private String username;
        private String password;

        public UsernamePasswordAuthentication(final String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        public void setup(UrlBuilder urlBuilder, BodyBuilder body) throws Exception {
            body.addEncodedParameter("username", this.username);
            urlBuilder.addParameter("grant_type", "password");
            body.addEncodedParameter("password", this.password);
        }
    }
}
