/*
 * Turns JSON response strings into ApiResponse objects or image URLs. The radio, search and
 * category parsers build RadioModel lists, and the genre parser builds GenreModel lists. Each sets
 * code 200 first and switches to 404 when any exception is thrown while parsing. In that case no
 * data is attached, so one bad entry fails the whole response. parseJson reads a Reader directly
 * into an ApiResponse with Gson. The two image methods walk result arrays and return the first
 * matching URL, or null.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.text.TextUtils;

import appone.emisoras.de.radio.de.puertorico.model.CategoryList;
import appone.emisoras.de.radio.de.puertorico.model.GenreModel;
import appone.emisoras.de.radio.de.puertorico.model.NewRadioItem;
import appone.emisoras.de.radio.de.puertorico.model.RadioModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser {

    public static<T> ApiResponse<T> parseRadios(String response){
        // Only the exact text "{}" gives null; any other unparseable text ends up as a 404
        // response.
        if("{}".equals(response)) return null;
        ApiResponse<T> apires=new ApiResponse<T>();
        apires.setCode(200);

        try{
            // setData runs only after the loop finishes, so entries parsed before a failure are
            // discarded.
            ArrayList<T> data=new ArrayList();
            JSONArray arrjson=new JSONArray(response);
            for(int i=0;i<arrjson.length();i++){
                JSONObject obj=arrjson.getJSONObject(i);
                // Each element must wrap its station in a "radio" object; if one element lacks it,
                // the whole call becomes 404.
                JSONObject objradio=obj.getJSONObject("radio");
                String id=objradio.optString("id");
                // optString returns an empty string for a missing id, so stations without an id
                // are skipped rather than failing the response.
                if(id!=null && id.length()>0){
                    // A non-numeric id makes parseLong throw, which turns the whole result into
                    // 404.
                    RadioModel radio=new RadioModel(Long.parseLong(id),objradio.optString("name"),objradio.optString("image_url"));
                    radio.setId(Long.parseLong(id));
                    radio.setName(objradio.optString("name"));
                    radio.setImage(objradio.optString("image_url"));
                    radio.setLinkRadio(objradio.optString("radio_url"));
                    // The station image is reused as the song image.
                    radio.setSongImg(objradio.optString("image_url"));
                    data.add((T)radio);
                }
            }

            System.out.println("call testSize-" + data.size());
            apires.setData(data);
        }catch (Exception e){
            apires.setCode(404);
            e.printStackTrace();
        }

        return apires;
    }

    public static<T> ApiResponse<T> parseSearchRadios(String response){
        System.out.println("call getResultModelSearch-" + response);
        // Here a null response yields null, while "{}" is parsed as JSON and fails as a non-array,
        // giving 404.
        if(response == null) return null;
        ApiResponse<T> apires=new ApiResponse<>();
        apires.setCode(200);
        try{
            ArrayList<T>data=new ArrayList<>();
            JSONArray arrjson=new JSONArray(response);
            for(int i=0;i<arrjson.length();i++){
                // Elements are flat station objects. getString requires id, name, image_url and
                // radio_url on every element, so one missing key gives 404.
                JSONObject objradio=arrjson.getJSONObject(i);
                RadioModel radio=new RadioModel(Long.parseLong(objradio.getString("id")),objradio.getString("name"),objradio.getString("image_url"));
                radio.setId(Long.parseLong(objradio.getString("id")));
                radio.setName(objradio.getString("name"));
                radio.setImage(objradio.getString("image_url"));
                radio.setLinkRadio(objradio.getString("radio_url"));
                radio.setSongImg(objradio.getString("image_url"));
                data.add((T)radio);
            }
            System.out.println("call testSize-" + data.size());
            apires.setData(data);
        }catch (Exception e){
            System.out.println("call error-" + e);
            apires.setCode(404);
            e.printStackTrace();
        }


        return apires;
    }

    public static<T> ApiResponse<T> parseCategories(String response) {
        if("{}".equals(response)) return null;

        ApiResponse<T> apires=new ApiResponse<T>();
        apires.setCode(200);
        try{
            Gson gson=new GsonBuilder().create();
            // Gson maps the array onto CategoryList entries. An empty body gives a null array, and
            // entries.length then throws inside the try, which gives 404.
            CategoryList [] entries = gson.fromJson(response, CategoryList[].class);
            System.out.println("call categoryList size=" + entries.length);
            ArrayList<T> categories = new ArrayList<>();
            for (int i = 0; i < entries.length; i++) {
                // Categories are wrapped as RadioModel, carrying the radio link and image of each
                // entry.
                RadioModel item = new RadioModel(Long.parseLong(entries[i].getId()),entries[i].getName(), entries[i].getImageUrl());
                item.setId(Long.parseLong(entries[i].getId()));
                item.setName(entries[i].getName());
                item.setImage(entries[i].getImageUrl());
                item.setLinkRadio(entries[i].getRadioUrl());
                item.setSongImg(entries[i].getImageUrl());
                categories.add((T)item);
            }
            apires.setData(categories);
        }catch (Exception e){
            apires.setCode(404);
            e.printStackTrace();
        }
        return apires;
    }

    public static<T> ApiResponse<T> parseJson(Reader reader,Type type){
        // A null reader returns null without touching Gson.
        if(reader == null) return null;
        ApiResponse<T> result=null;
        try{
            Gson gson=new GsonBuilder().create();
            // result stays null if Gson throws, so callers get null on malformed input as well as
            // on a null reader.
            result = gson.fromJson(reader,type);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try{
                // The reader is closed on every path after a non-null start, so callers must not
                // reuse it.
                reader.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return result;
    }

    // Returns the first usable extralarge track image, otherwise the url of the last track that has one.
    public static String parseTrackImage(String response) {
        String url = null;

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Expects results.trackmatches.track. A missing trackmatches throws JSONException,
                // which is caught, and the method returns whatever url was set so far, here null.
                if (jsonObject.opt("results") != null) {
                    jsonObject = jsonObject.getJSONObject("results");
                    jsonObject = jsonObject.getJSONObject("trackmatches");
                    if (jsonObject.opt("track") != null) {
                        JSONArray jsonArray = jsonObject.getJSONArray("track");
                        if (jsonArray.length() > 0) {
                            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                JSONObject track = jsonArray.getJSONObject(i);
                                // url is overwritten by each track that has one, so the fallback
                                // is the last such track. For example, with tracks a and b and no
                                // usable image, b's url is returned.
                                if (track.opt("url") != null) {
                                    url = track.getString("url");
                                }
                                if (track.opt("image") != null) {
                                    JSONArray images = track.getJSONArray("image");
                                    if (images.length() > 0) {
                                        for (int j = 0; j < images.length(); j++) {
                                            JSONObject imageObject = images.getJSONObject(j);
                                            // Every image entry needs a "size" key; a missing one
                                            // throws, and the method ends with the url found so
                                            // far.
                                            if (imageObject.getString("size").equalsIgnoreCase("extralarge")) {
                                                String image = imageObject.getString("#text");
                                                // An extralarge image whose address ends with this
                                                // fixed file name is skipped, and the search
                                                // continues to later images and tracks.
                                                if (image.endsWith("2a96cbd8b46e442fc41c2b86b821562f.png"))
                                                    continue;
                                                return image;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    public static String parseArtwork(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Walks the results array and returns on the first element that yields a URL.
                if (jsonObject.opt("results") != null) {
                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                    if (jsonArray.length() > 0) {
                        for (int i = 0, len = jsonArray.length(); i < len; i++) {
                            jsonObject = jsonArray.getJSONObject(i);

                            // The keys are checked per element in order 100, 60, 30. If
                            // artworkUrl100 is present but empty, the smaller keys of that element
                            // are not tried and the next element is examined.
                            if (jsonObject.opt("artworkUrl100") != null) {
                                String url = jsonObject.getString("artworkUrl100");
                                if (!TextUtils.isEmpty(url)) {
                                    // Asks for a larger size by rewriting the dimension text, e.g.
                                    // ".../100x100bb.jpg" becomes ".../600x600bb.jpg".
                                    url = url.replace("100x100", "600x600");
                                    return url;
                                }
                            } else if (jsonObject.opt("artworkUrl60") != null) {
                                return jsonObject.getString("artworkUrl60");
                            } else if (jsonObject.opt("artworkUrl30") != null) {
                                return jsonObject.getString("artworkUrl30");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when the text is empty, nothing matches or the JSON fails to parse.
        return null;
    }

    public static<T> ApiResponse<T> parseGenres( String response){
        if("{}".equals(response)) return null;
        ApiResponse<T> apires=new ApiResponse<T>();
        apires.setCode(200);
        try{
            Gson gson=new GsonBuilder().create();
            // Genres come from NewRadioItem entries, with the same 200 or 404 handling as the
            // category parser.
            NewRadioItem [] items = gson.fromJson(response, NewRadioItem[].class);
            ArrayList<T> genres = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                // Only id, name and cover image are set; genres carry no stream link.
                GenreModel item = new GenreModel(Long.parseLong(items[i].getId()), items[i].getName(), items[i].getUrlCovercat());
                item.setId(Long.parseLong(items[i].getId()));
                item.setName(items[i].getName());
                item.setImage(items[i].getUrlCovercat());
                genres.add((T)item);
            }
            apires.setData(genres);
        }catch (Exception e){
            apires.setCode(404);
            e.printStackTrace();
        }

        return apires;
    }
}
