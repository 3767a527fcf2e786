// Stand-in for Simple Facebook (com.sromku.simple.fb) Profile: a Facebook user's profile.
package com.sromku.simple.fb.entities;

import java.util.LinkedHashSet;
import java.util.Set;

public class Profile {
    private final String id;
    private final String name;
    private final String email;
    private final String birthday;
    private final String gender;

    public Profile(String id, String name, String email, String birthday, String gender) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.birthday = birthday;
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    /** The profile fields a request asks for. */
    public static class Properties {
        /**
         * Nothing here reads this set, so the asked fields change no answer; Simple Facebook sends
         * them as the fields of its Graph request.
         */
        private final Set<String> fields;

        private Properties(Set<String> fields) {
            this.fields = fields;
        }

        public static class Builder {
            private final Set<String> fields = new LinkedHashSet<>();

            public Builder add(String property) {
                fields.add(property);
                return this;
            }

            public Properties build() {
                return new Properties(fields);
            }
        }
    }
}
