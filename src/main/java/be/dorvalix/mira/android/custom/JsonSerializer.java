/*
 * Converts between JSON text and the model object graph, keeping shared and circular references
 * intact through $id and $ref markers. Deserializing first lets Jackson parse the text into plain
 * maps and lists. Then createObjects instantiates a class for every map carrying $id and
 * typeString and records it in objects, and completeObjects fills fields reflectively, resolving
 * $ref entries from that table. Serializing walks Base objects the other way, numbering each on
 * its first visit and emitting a $ref for repeats, before Jackson writes the resulting tree. Date
 * strings are read by a parse-only DateFormat that tries several patterns.
 */
package be.dorvalix.mira.android.custom;

import android.util.Base64;

import be.dorvalix.mira.android.model.Base;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonSerializer
{

  /**
   * Model classes live under this prefix; it also bounds the superclass walks in getDeclaredField
   * and getDeclaredFields.
   */
  private static final String PACKAGE_PREFIX = "be.dorvalix.mira.android.model.";

  /**
   * Shared parse-only format, handed to each deserializing ObjectMapper and used directly for Date
   * fields in completeObjects.
   */
  private static final DateFormat DATE_FORMAT = new MultiDateFormat();

  private static class MultiDateFormat extends DateFormat
  {

    /**
     * The last pattern has no zone letters, for strings sent without an offset.
     */
    private static final DateFormat[] DATE_FORMATS = new SimpleDateFormat[] { //
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZZ"), //
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZ"), //
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ"), //
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss") };


    @Override
    public StringBuffer format(Date date, StringBuffer sb, FieldPosition fp)
    {
      // Only parsing is supported; serialize builds its own mapper without this format, so
      // formatting is never requested there.
      throw new UnsupportedOperationException();
    }


    @Override
    public Date parse(String strDate, ParsePosition pos)
    {
      // SimpleDateFormat reads every fraction digit as milliseconds, so the backend's seven
      // digits are cut to the first three before parsing.
      strDate = strDate.replaceFirst("(\\.\\d{3})\\d+", "$1");
      // The regex needs at least four fraction digits, so shorter fractions pass unchanged.
      // Formats are tried in order, the first non-null Date wins, and null means none matched.
      for (int i = 0; i < DATE_FORMATS.length; i++)
      {
        Date date = DATE_FORMATS[i].parse(strDate, pos);
        if (date != null)
          return date;
      }
      return null;
    }

  }

  /**
   * Maps each $id to the instance created for it; filled by createObjects, read by
   * completeObjects, and replaced at the start of every deserialize call, so calls on one instance
   * must not overlap.
   */
  private Map<String, Object> objects;


  public JsonSerializer()
  {}


  @SuppressWarnings("unchecked")
  public <T> T deserialize(String str) throws IllegalAccessException, ParseException, IOException
  {
    objects = new HashMap<>();

    ObjectMapper mapper = new ObjectMapper();
    mapper.setDateFormat(DATE_FORMAT);

    Map<String, Object> map = mapper.readValue(str, new TypeReference<Map<String, Object>>() {});

    // Creating every instance before filling any lets a $ref point at an object defined later or
    // at itself, e.g. {"$id":"1","typeString":"Checkout","parent":{"$ref":"1"}} yields a Checkout
    // whose parent is that same Checkout.
    createObjects(map);

    // The cast to T is unchecked, so a type mismatch surfaces only where the caller uses the
    // result.
    return (T) completeObjects(map);
  }


  @SuppressWarnings("unchecked")
  public <T> List<T> deserializeList(String str) throws IllegalAccessException, ParseException, IOException
  {
    objects = new HashMap<>();

    ObjectMapper mapper = new ObjectMapper();
    mapper.setDateFormat(DATE_FORMAT);

    List<HashMap<String, Object>> maps = mapper.readValue(str, new TypeReference<ArrayList<HashMap<String, Object>>>() {});

    // All elements are created before any is completed, so references may cross between list
    // elements.
    for (HashMap<String, Object> map : maps)
    {
      createObjects(map);
    }

    List<T> result = new ArrayList<>();
    for (HashMap<String, Object> map : maps)
    {
      result.add((T) completeObjects(map));
    }

    return result;
  }


  @SuppressWarnings({ "unchecked", "rawtypes" })
  private void createObjects(Map<String, Object> map)
  {
    // Only maps carrying both $id and typeString become objects; a map missing either is skipped
    // together with everything nested inside it.
    String id = (String) map.get("$id");
    String typeName = (String) map.get("typeString");

    if (id == null || typeName == null)
      return;

    // A failing class lookup, such as an unknown typeString, or a failing construction is
    // swallowed by the catch below; that map then gets no instance and its children are not
    // walked.
    try
    {
      Class<?> clazz = getClass(typeName);

      // Needs an accessible no-argument constructor; a later map with the same $id replaces the
      // earlier instance.
      objects.put(id, clazz.newInstance());

      // Recurses into nested maps and into maps inside lists, so nested objects exist before
      // completion starts.
      for (Map.Entry<String, Object> entry : map.entrySet())
      {
        Object child = entry.getValue();

        if (child instanceof Map)
        {
          createObjects((Map<String, Object>) child);
        } else if (child instanceof List)
        {
          for (Object obj : (List) child)
          {
            if (obj instanceof Map)
              createObjects((Map<String, Object>) obj);
          }
        }
      }
    } catch (Exception exception)
    {}
  }


  @SuppressWarnings({ "unchecked", "rawtypes" })
  private Object completeObjects(Map<String, Object> map) throws IllegalAccessException, ParseException
  {
    // Returns the filled instance for a $id map, the already created instance for a $ref map, and
    // null for any other map, including a map whose instance could not be created.
    String id = (String) map.get("$id");

    if (id != null)
    {
      Object object = objects.get(id);

      if (object != null)
      {
        Class objectClass = object.getClass();

        for (Map.Entry<String, Object> entry : map.entrySet())
        {
          // Keys with no matching field anywhere in the model class chain are skipped.
          Field field = getDeclaredField(objectClass, entry.getKey());

          if (field == null)
            continue;

          field.setAccessible(true);

          Object value = entry.getValue();
          if (value instanceof Map){
        	field.set(object, completeObjects((Map<String, Object>) value));
          }
          else if (value instanceof List)
          {
            // Lists are rebuilt as ArrayList, with object maps turned into instances and other
            // elements kept as Jackson parsed them.
            List<Object> list = new ArrayList<>();

            for (Object obj : (List) value)
            {
              if (obj instanceof Map)
                obj = completeObjects((Map<String, Object>) obj);

              list.add(obj);
            }

            field.set(object, list);
          } else
          {
            Class<?> fieldClass = field.getType();

            // Scalars are converted by field type: a field that can hold a Date gets the string
            // parsed by DATE_FORMAT, a byte[] field gets the Base64 text decoded with DEFAULT
            // flags, and an enum field gets the constant of that exact name, since Enum.valueOf
            // throws IllegalArgumentException otherwise.
            if (fieldClass.isAssignableFrom(Date.class))
            {
              field.set(object, DATE_FORMAT.parse((String) value));
            } else if (fieldClass.isAssignableFrom(byte[].class))
            {
              field.set(object, android.util.Base64.decode(((String) value).getBytes(StandardCharsets.UTF_8), 0));
            } else if (fieldClass.isEnum())
            {
              field.set(object, Enum.valueOf((Class<Enum>) fieldClass, (String) value));
            } else
            {
              // Field.set unwraps and widens into primitive fields, so a JSON 5 arriving as
              // Integer in a double field is stored as 5.0.
              field.set(object, value);
            }
          }
        }
      }

      return object;
    }

    String refId = (String) map.get("$ref");

    if (refId != null)
      return objects.get(refId);

    return null;
  }


  public String serialize(Object object) throws IllegalAccessException, JsonProcessingException
  {

    ObjectMapper mapper = new ObjectMapper();
    // Dates are written as text rather than epoch milliseconds.
    mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

    return mapper.writeValueAsString(serialize(object, new HashSet<>()));
  }


  @SuppressWarnings({ "unchecked", "rawtypes" })
  private Object serialize(Object object, Set<Object> processed) throws IllegalAccessException
  {
    if (object instanceof Base)
    {
      Base dbObject = (Base) object;

      // Set.add returns false on a repeat, so the first visit writes the full object and later
      // ones only {"$ref": id}; this is what stops cycles such as a Checkout that is its own
      // parent.
      if (processed.add(dbObject))
      {
        // Ids count visits: the first Base object reached gets "1", the next new one "2", and so
        // on; storing the id on the object lets later references repeat it.
        String refId = String.valueOf(processed.size());
        dbObject.setRefId(refId);

        // LinkedHashMap keeps $id as the first key of the object.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("$id", refId);

        for (Field field : getDeclaredFields(dbObject.getClass()))
        {
          field.setAccessible(true);

          Object value = field.get(object);

          // Null fields are omitted; primitive fields are never null and so always appear, e.g. an
          // unset double as 0.0.
          if (value != null)
            map.put(field.getName(), serialize(value, processed));
        }

        return map;
      } else
      {
        return Collections.singletonMap("$ref", dbObject.getRefId());
      }
    } else if (object instanceof List)
    {
      List<Object> list = new ArrayList<>();

      for (Object child : (List) object)
        list.add(serialize(child, processed));

      return list;
    } else if (object instanceof Map)
    {
      Map<Object, Object> map = new HashMap<>();

      for (Map.Entry entry : ((Map<?, ?>) object).entrySet())
        map.put(entry.getKey(), serialize(entry.getValue(), processed));

      return map;
    } else
    {
      // Strings, numbers, Dates, enums, byte arrays and non-Base objects are left for Jackson to
      // write.
      return object;
    }
  }


  /**
   * Unknown names throw ClassNotFoundException, which createObjects absorbs.
   */
  private static Class<?> getClass(String simpleName) throws ClassNotFoundException
  {
    // For example, "CheckoutDTO" resolves to be.dorvalix.mira.android.model.dto.CheckoutDTO and
    // "Checkout" to be.dorvalix.mira.android.model.Checkout.
    return Class.forName((simpleName.endsWith("DTO") ? (PACKAGE_PREFIX + "dto.") : PACKAGE_PREFIX) + simpleName);
  }


  /**
   * Searches the class, then each superclass while its name still starts with PACKAGE_PREFIX, so
   * the nearest declaration wins and Object is never searched; returns null when no class in that
   * chain declares the name.
   */
  private static Field getDeclaredField(Class<?> clazz, String name)
  {
    Field field = null;

    while (field == null && clazz.getName().startsWith(PACKAGE_PREFIX))
    {
      try
      {
        field = clazz.getDeclaredField(name);
      } catch (final NoSuchFieldException exception)
      {}

      clazz = clazz.getSuperclass();
    }

    return field;
  }


  /**
   * Collects every declared field, subclass first, from each class in the chain under
   * PACKAGE_PREFIX.
   */
  private static List<Field> getDeclaredFields(Class<?> clazz)
  {
    List<Field> fields = new ArrayList<>();

    while (clazz.getName().startsWith(PACKAGE_PREFIX))
    {
      for (Field field : clazz.getDeclaredFields())
        fields.add(field);

      clazz = clazz.getSuperclass();
    }

    return fields;
  }

}
