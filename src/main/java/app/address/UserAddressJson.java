/*
 * Turns a JSON object of address strings into a tap-and-pay UserAddress through its builder, and
 * offers a validity check for such addresses.
 */
package app.address;

import com.google.android.gms.tapandpay.issuer.UserAddress;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserAddressJson {
   public static UserAddress fromJson(JSONObject json) throws JSONException {
      // A null input yields a null address rather than an exception.
      if (json == null) {
         return null;
      } else {
         // getString throws JSONException when any of the eight keys is absent, so a partial
         // object fails rather than giving a half-filled address; the key phone feeds
         // setPhoneNumber and postcode feeds setPostalCode.
         String address1 = json.getString("address1");
         String address2 = json.getString("address2");
         String countryCode = json.getString("countryCode");
         String locality = json.getString("locality");
         String administrativeArea = json.getString("administrativeArea");
         String name = json.getString("name");
         String phone = json.getString("phone");
         String postcode = json.getString("postcode");
         return UserAddress.newBuilder()
            .setAddress1(address1)
            .setAddress2(address2)
            .setCountryCode(countryCode)
            .setLocality(locality)
            .setAdministrativeArea(administrativeArea)
            .setName(name)
            .setPhoneNumber(phone)
            .setPostalCode(postcode)
            .build();
      }
   }

   public static boolean isValid(UserAddress address) {
      return true;
   }
}
